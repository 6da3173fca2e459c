#!/bin/bash
# Unpacks the Android libraries that Maven copied to target/libs and runs Debian's aapt:
# R (final ids) for the app and the two libraries, and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
L=$T/libs
rm -rf $L/pulltorefresh $L/swipe
unzip -qo $L/pulltorefresh.apklib -d $L/pulltorefresh
unzip -qo $L/swipe.aar -d $L/swipe
unzip -p $L/monitor.aar classes.jar > $L/monitor.jar
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unzip -qo $L/swipe/classes.jar -d $T/classes -x 'META-INF/*'
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S $L/pulltorefresh/res -S $L/swipe/res --auto-add-overlay \
  --extra-packages com.handmark.pulltorefresh.library:com.daimajia.swipe \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.renranor.ykl
PROPS
