#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar: their classes go onto the class path
# (<target>/classes), their resources are linked with the app's by aapt into R (for the app's
# packages and each AAR's) and into <target>/resources.ap_, which Robolectric reads.
# Robolectric's own AARs (<target>/aar-test) go onto the test class path.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=com.velbevo.xyf
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-x/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
for aar in "$target"/aar-test/*.aar; do
    mkdir -p "$target/test-classes"
    unzip -q -o -p "$aar" classes.jar > "$target/aar-test.jar"
    unzip -q -o "$target/aar-test.jar" -d "$target/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
