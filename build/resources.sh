#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks the AARs that Maven copied, puts their classes
# where an APK would carry them, and links the app's resources with those of the AARs through Debian's aapt.
#   $1: the build directory (target)   $2: framework-res.apk to link against
set -euo pipefail
T=$1
FRAMEWORK=$2
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

extract() { # $1: aar, unpacked into aar/<name>
  local dir=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
}

unpack() { # $1: aar, $2: folder for its classes
  local dir=$T/aar/$(basename "$1" .aar)
  extract "$1"
  mkdir -p "$2"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  return 0
}

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  [ -f "$aar" ] || continue
  extract "$aar"
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$T/test-config/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J "$gen" -F "$T/resources.ap_"
# the first commit's own com.cyverel.tiopro.Manifest is the one built
find "$gen" -name Manifest.java -delete
# R's ids are constants that javac copies into the classes that read them: new ids mean a full compile
sum=$(md5sum < "$gen/com/cyverel/tiopro/R.java")
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then
  rm -rf "$T/classes"
  echo "$sum" > "$T/r.md5"
fi
for aar in "$T"/aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/classes"
done
# AARs that only the tests use (Robolectric's androidx.test:monitor)
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  unpack "$aar" "$T/test-aar-classes"
done

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cyverel.tiopro
PROPS
