#!/usr/bin/env bash
# Android build steps for Maven (pom.xml runs this in generate-sources), usage: aapt.sh BUILD_DIR
# - unpacks every AAR and puts its classes on the class path (BUILD_DIR/classes; test ones:
#   aar-test-classes, which surefire adds),
# - runs Debian's aapt over the app's and the AARs' resources: R.java for the app and for each
#   library package, and the resource APK that Robolectric loads,
# - tells Robolectric where the manifest, assets and resource APK are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
build=$1
framework=/usr/share/android-framework-res/framework-res.apk
gen=$build/generated-sources/r

mkdir -p "$build/classes" "$build/aar-test-classes" "$build/test-classes/com/android/tools" "$gen"

# AAR classes: the jar inside each AAR, and any jars it bundles.
unpack_classes() { # from-dir to-dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$2" 2>/dev/null
    done
  done
  return 0
}
unpack_classes "$build/aar" "$build/classes"
unpack_classes "$build/aar-test" "$build/aar-test-classes"

# Resources: the app's first, so that they win over a library's of the same name.
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$build"/aar/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$build/resources.ap_"

# The app keeps its committed Manifest class.
rm -f "$gen/com/w806937180/jgy/Manifest.java"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=com.w806937180.jgy
EOF
