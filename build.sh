#!/usr/bin/env bash
# Installs what the build needs, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mvn >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y maven
fi
mvn -B test
