#!/usr/bin/env bash
# Installs what the build needs, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mvn >/dev/null || ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y maven aapt android-framework-res
fi
mvn -B test
