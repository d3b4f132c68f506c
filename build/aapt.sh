#!/usr/bin/env bash
# Builds R (for the app and each AAR's package) and target/resources.ap_ with Debian's aapt,
# after putting the AARs' classes on the class path. $1: framework-res.apk to link against.
set -e
bash build/unpack-classes.sh target/aars target/classes
ids=target/aar-ids/values
mkdir -p "$ids" target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for dir in target/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  case "$dir" in *monitor*|*espresso*) continue;; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  # aapt 1's parser: plain <id/> items, and no format on android: attributes
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  res+=(-S "$dir/res")
done
# some layouts use @id/x before any @+id/x declares it
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res target/aar/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx app.quarivio.hoichoi | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S target/aar-ids \
  -I "$1" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
