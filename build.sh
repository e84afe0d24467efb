#!/usr/bin/env bash
# Run by Maven with the JDK's home as $1: AAR classes, R and resources (aapt), Robolectric's config, the native library.
# The font app_theme_font is a copy of the machine's DejaVu Sans.
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
ttf=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
if ! command -v aapt >/dev/null || [ ! -f $fw ] || [ ! -f $ttf ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res fonts-dejavu-core >/dev/null
fi
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/native $t/res/font
cp $ttf $t/res/font/app_theme_font.ttf
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}; unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes; done
  [ -f "$d/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/res "${res[@]}" -A src/main/assets \
  -I $fw -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $t/native/libNativeImageProcessor.so stubs/NativeImageProcessor.c
