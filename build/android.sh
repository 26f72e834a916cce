#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# onto the class path, compiles the app's and the libraries' resources with Debian's aapt into the
# resources APK that Robolectric reads, and generates the R classes of the library packages.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar/x" "$T/aar/res" "$GEN"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar/x" "$T/aar/res" "$GEN" "$T/assets"

res_args=(-S src/main/res)
extra=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  x="$T/aar/x/$name"
  unzip -q -o "$aar" -d "$x"
  # Main AARs go to the app's classes, test-only ones (androidx.test) to the test classes.
  if [ -f "$T/aar/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$x/res" ]; then
    # aapt v1 reads neither <id name=""/> nor core's android:lStar (API 31): rewrite a copy.
    cp -r "$x/res" "$T/aar/res/$name"
    find "$T/aar/res/$name" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#android:lStar#android_lStar#g' {} +
    res_args+=(-S "$T/aar/res/$name")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  if [ -s "$x/R.txt" ] && [ "$pkg" != androidx.recyclerview ] && [ "$pkg" != androidx.lifecycle.runtime ]; then
    extra+=("$pkg")
  fi
done

extra_joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res_args[@]}" \
  -J "$GEN" -F "$T/resources.ap_" --custom-package lumen.unused.r --extra-packages "$extra_joined"
# The app's own R (and recyclerview's, lifecycle-runtime's) are the committed ones.
rm -rf "$GEN/lumen"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.solnetia.player
EOF
