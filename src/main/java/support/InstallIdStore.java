package support;

/** The install's id, label and version that the scan screen shows. */
public interface InstallIdStore {
    String getId();

    String getLabel();

    String getVersion();

    void setOption(String option);
}
