#!/bin/bash
# Links the app's and the AARs' resources with Debian's aapt into R classes and the resources.ap_
# that Robolectric reads (see shared/android-build/).
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/generated-sources/r
pk=(com.pelmevo.gamesdk)
S=()
for a in $T/aar/*.aar; do n=$(basename $a .aar); mkdir -p $T/aarx/$n; unzip -qo $a -d $T/aarx/$n
  [ -f $T/aarx/$n/classes.jar ] && unzip -qo $T/aarx/$n/classes.jar -d $T/classes
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aarx/$n/AndroidManifest.xml | head -1); pk+=($p)
  if [ -d $T/aarx/$n/res ]; then
    find $T/aarx/$n/res -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    find $T/aarx/$n/res -name '*.xml' -exec sed -i '/android:lStar/d' {} +
    S+=(-S $T/aarx/$n/res)
  fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.tencent.tmgp.ng
P
