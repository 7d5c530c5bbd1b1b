#!/bin/sh
# The Android part of the Maven build, run in generate-sources: unpacks the AARs that Maven
# copied to target/aars, puts their classes where javac and the tests find them, makes R and the
# resource APK with Debian's aapt, compiles the AIDL with Debian's aidl and writes the config
# that Robolectric reads in place of the Android Gradle plugin's.
set -e
cd "$1"
T=target
rm -rf $T/aar $T/generated-sources/r $T/generated-sources/aidl
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/generated-sources/aidl
res="" pkgs=""
for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    unzip -qo "$f" -d "$d"
    case "$n" in
        androidx.*) unzip -qo "$d/classes.jar" -d $T/test-classes; continue ;;
        *) unzip -qo "$d/classes.jar" -d $T/classes ;;
    esac
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
for a in $(find src/main/aidl -name '*.aidl'); do
    aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$a"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelnotra.nusoma.pro
PROPS
