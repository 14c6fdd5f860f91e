#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called from pom.xml.
#   main: unpacks the app's AARs (copied to target/aars) into target/classes and links the app's
#         resources with theirs through aapt, giving R.java and target/resources.ap_.
#   test: unpacks the test AARs (target/test-aars) into target/test-classes and writes the
#         test_config.properties that Robolectric reads.
# Usage: android.sh main|test <target dir> <app package>
set -euo pipefail
mode=$1 target=$2 package=$3
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of copied AARs, $2 = class output folder
    local aar dir jar
    for aar in "$1"/*/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/aar-x/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
        done
        echo "$dir"
    done
}

mkdir -p "$target/classes" "$target/test-classes"
if [ "$mode" = main ]; then
    gen=$target/generated-sources/r
    rm -rf "$gen"
    mkdir -p "$gen"
    args=(-S "$base/src/main/res")
    packages=()
    for dir in $(unpack "$target/aars" "$target/classes"); do
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        [ -d "$dir/res" ] || continue
        # aapt 1 reads no <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
        args+=(-S "$dir/res")
    done
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
        -I "$framework" -F "$target/resources.ap_" --extra-packages "$extra" "${args[@]}"
else
    unpack "$target/test-aars" "$target/test-classes" > /dev/null
    config=$target/test-classes/com/android/tools
    mkdir -p "$config"
    {
        echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
        echo "android_resource_apk=$target/resources.ap_"
        echo "android_custom_package=$package"
    } > "$config/test_config.properties"
fi
