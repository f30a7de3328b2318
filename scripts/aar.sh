#!/usr/bin/env bash
# Makes the AAR dependencies usable by javac and Robolectric, then runs Debian's aapt:
# unpacks each AAR's classes into target/classes, patches library res written for aapt2,
# generates R for the app and every library package, and packs the resource apk.
# Usage: scripts/aar.sh <file listing the AAR paths> <target dir> [<classes dir> <R source dir>]
set -euo pipefail
list=$1; target=$2; classes=${3:-$target/classes}; gen=${4:-$target/generated-sources/r}
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$classes" "$gen"
res_args=(-S "$base/src/main/res"); asset_args=(-A "$base/src/main/assets"); packages=()
if ! cmp -s "$list" "$aars/list.txt"; then
  rm -rf "$aars"/*; mkdir -p "$aars/classes"
  for aar in $(tr ':' ' ' < "$list"); do
    dir=$aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$aars/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$aars/classes"; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  rm -rf "$aars/classes/META-INF"
  cp "$list" "$aars/list.txt"
fi
cp -r "$aars/classes/." "$classes/"
for aar in $(tr ':' ' ' < "$list"); do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
