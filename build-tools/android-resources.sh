#!/usr/bin/env bash
# Maven's part of an Android build: unpacks the AARs that maven-dependency-plugin copied, links the
# app's and the libraries' resources with aapt (R classes and resources.ap_), puts the libraries'
# classes where kotlinc, javac and surefire see them, and writes Robolectric's test_config.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
target=$(cd "$target" && pwd)

unpack() { # AAR_DIR OUT_DIR CLASSES_DIR [SKIP_DIR]
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        if [ -n "${4:-}" ] && [ -e "$4/$name.aar" ]; then continue; fi
        rm -rf "$2/$name"
        unzip -qo "$aar" -d "$2/$name"
        for jar in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}

unpack "$target/aar" "$target/aar-unpacked" "$target/classes"
unpack "$target/aar-test" "$target/aar-test-unpacked" "$target/test-classes" "$target/aar"

# aapt v1 reads neither <id name="x"/> nor a format on an android: attribute.
find "$target/aar-unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +

res_args=()
packages=()
for dir in "$target"/aar-unpacked/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx.cardview.R is committed; no second one may be generated.
    if [ -n "$package" ] && [ "$package" != androidx.cardview ]; then
        packages+=("$package")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welvadex.istufffinder
EOF
