#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and makes R and the binary resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aar.sh needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
trap 'rm -rf "$T/aar"' EXIT  # copied afresh each build, so a changed dependency leaves no stale AAR
pkg() { grep -oE '(^|[[:space:]])package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  # A library with an empty R.txt uses no R class. androidx.cardview's R is hand-written in src/main/java.
  p=$(pkg "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
