#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs
# Debian's aapt over the manifest and src/main/res: it writes the R classes and the resource
# APK that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r

extract() { # archive, destination directory
    mkdir -p "$2"
    (cd "$2" && jar xf "$1")
}

mkdir -p "$target/classes" "$target/aar-classes" "$target/test-aar-classes" "$gen"
res_args=()
packages=(cn.brivavex.home cn.com.e.community.store)
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        extract "$aar" "$dir"
        [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$target/aar-classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/test-aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        extract "$aar" "$dir"
        [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$target/test-aar-classes"
    fi
done
# the AAR classes join the compile and test class paths through the output directories
cp -r "$target/aar-classes/." "$target/classes/"
mkdir -p "$target/test-classes"
cp -r "$target/test-aar-classes/." "$target/test-classes/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_.new"
mv "$target/resources.ap_.new" "$target/resources.ap_"
