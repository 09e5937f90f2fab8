#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that copy-dependencies put in target/aars
# (classes.jar and libs/*.jar into target/classes), then has aapt make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
res_args=()
packages=com.oblarix.commonmodule
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$packages" \
  -F target/resources.ap_
