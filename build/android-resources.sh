#!/usr/bin/env bash
# The Android step of the Maven build, run by maven-antrun-plugin at generate-sources.
# Maven copies the AARs to TARGET/aar/main (the app's) and TARGET/aar/test (the tests') but puts
# none of them on a class path: this unpacks each one and adds its classes.jar to TARGET/classes
# or TARGET/test-classes. Then Debian's aapt links src/main/res with the app's AAR resources
# against the framework's: R.java for the app and for every AAR with an R.txt, and the resource
# apk TARGET/resources.ap_ that Robolectric loads (src/test/resources/com/android/tools).
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

resources=(-S src/main/res)
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes"
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resources+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
