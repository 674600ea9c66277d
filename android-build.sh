#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes on the class path, makes R with Debian's aapt, and makes the stand-in server's key.
set -euo pipefail
t=target
res=() packages=()
for scope in "$t"/aar/*/; do
  scope=$(basename "$scope")
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t/aar/$scope"/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    if [ ! -e "$d/.unpacked" ] || [ ! -e "$out/.$(basename "$d")" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*'
      touch "$d/.unpacked" "$out/.$(basename "$d")"
    fi
    [ "$scope" = test ] && continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done

if [ ! -e "$t/app.ap_" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$t/app.ap_" | head -1)" ]; then
  mkdir -p "$t/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/app.ap_"
fi

if [ ! -e "$t/stand-in.p12" ]; then
  keytool -genkeypair -keyalg RSA -alias stand-in -dname CN=www.rechargeportal.example \
    -ext SAN=dns:www.rechargeportal.example -storetype PKCS12 -validity 3650 \
    -keystore "$t/stand-in.p12" -storepass stand-in -keypass stand-in >/dev/null 2>&1
fi
