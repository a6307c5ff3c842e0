#!/usr/bin/env bash
# Puts the classes of every AAR dependency on the class path (Maven leaves AARs off it) and links
# the app's resources with the libraries' through aapt, generating R for the app and each library.
# Usage: aars.sh <target dir> <app package>
set -euo pipefail
target=$1
app_package=$2
base=$(cd "$target/.." && pwd)
unpack=$target/aars
mkdir -p "$unpack" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

runtime=$(cat "$target/aar-runtime.txt" 2>/dev/null || true)
all=$(cat "$target/aar-test.txt" 2>/dev/null || true)

res_args=()
packages=()
IFS=':' read -r -a test_aars <<< "$all"
for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    # name each folder after group's last part and artifact, as two AARs can share a file name
    version_dir=$(dirname "$aar"); artifact_dir=$(dirname "$version_dir"); group_dir=$(dirname "$artifact_dir")
    name=$(basename "$group_dir")-$(basename "$aar" .aar)
    dir=$unpack/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case ":$runtime:" in
        *":$aar:"*) out=$target/classes ;;
        *) out=$target/test-classes ;;
    esac
    if [ ! -f "$dir/.unpacked" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$dir/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
        touch "$dir/.unpacked"
    fi
    [ -d "$dir/classes" ] && cp -r "$dir/classes/." "$out/"
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        # the androidx AARs (pulled in for ImmersionBar and Flexbox) repeat support resources in formats this
        # aapt can't read: only their R classes are generated, from the resources linked here
        case "$aar" in */androidx/*) ;; *) res_args+=(-S "$dir/res") ;; esac
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$target/generated-sources/r" \
    --custom-package "$app_package" --extra-packages "$extra" \
    -F "$target/resources.ap_"
