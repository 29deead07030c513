#!/bin/bash
# Run by the pom: unpacks the AARs in target/aar; aapt writes R.java and the apk Robolectric reads.
set -e
cd target
res=
for aar in aar/*.aar; do
  lib=lib/$(basename "$aar" .aar)
  mkdir -p "$lib"
  unzip -qo "$aar" classes.jar 'res/*' -d "$lib" 2>/dev/null || true
  unzip -qo "$lib/classes.jar" -d classes
  if [ -d "$lib/res" ]; then res="$res -S $lib/res"; fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout
