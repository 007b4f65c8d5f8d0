#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes into target/classes,
# and links the app's res and assets with theirs through Debian's aapt: R classes and the
# resource package that Robolectric reads.
set -euo pipefail
mkdir -p target/aar target/classes target/generated-sources/r
for f in target/aar-files/*.aar; do
    d=target/aar/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d target/classes -x 'META-INF/*'
    done
done
res=()
for d in target/aar/*/res; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(sed -n 's/.*\spackage="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | paste -sd: -)" \
    -J target/generated-sources/r -F target/resources.ap_
