#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that the build uses (Maven puts none on a
# class path), puts its classes beside the app's, and runs aapt to make R and the resource apk
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
if ! command -v aapt > /dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res > /dev/null
fi
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
runtime=$(tr ':' '\n' < $t/aars-runtime.txt)
res=() packages=() i=0
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
    i=$((i + 1)) && dir=$t/aar/$i && unzip -q -o "$aar" -d $dir
    if grep -qxF "$aar" <<< "$runtime"; then
        out=$t/classes
        [ -d $dir/res ] && res+=(-S $dir/res)
        [ -s $dir/R.txt ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
    else
        out=$t/test-classes
    fi
    unzip -q -o $dir/classes.jar -d $out
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
