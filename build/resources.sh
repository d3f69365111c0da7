#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the Android library AARs that Maven copied to target/aar:
# their classes go to target/classes (test-scope ones to target/test-classes); then aapt compiles the app's
# and the libraries' resources into R (target/generated-sources/r) and the resource apk that Robolectric
# loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=()
shopt -s nullglob
for aar in $t/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    classes=$t/classes
    [ "$scope" = test ] && classes=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    if [ "$scope" != test ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J $t/generated-sources/r -F $t/resources.ap_
