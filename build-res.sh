#!/usr/bin/env bash
# Unpacks each AAR in target/aar (classes.jar into target/classes, its res for aapt), then builds
# the app's resources with Debian's aapt into target/res/resources.ap_ (read by Robolectric) and
# the R classes of the support libraries into target/generated-sources/r. The committed R classes
# stay the R of their packages: aapt's own R for the app package is dropped.
set -euo pipefail
cd "$(dirname "$0")"
out=target/res
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out/aar" "$gen" target/classes
res_args=()
packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && unzip -qo "../../$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$out/resources.ap_" -J "$gen"
rm -rf "$gen/com"
cp src/main/AndroidManifest.xml "$out/AndroidManifest.xml"
