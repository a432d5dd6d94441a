#!/usr/bin/env bash
# Installs the Debian packages that the build needs, where they are missing: aapt (the resource
# step), android-framework-res (the framework's resources that aapt links against) and unzip.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res unzip
fi
