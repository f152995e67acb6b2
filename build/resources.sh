#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): puts the AAR libraries' classes on the class path,
# makes R with Debian's aapt from the app's and the AARs' resources, and writes Robolectric's test config.
# Args: framework-res.apk, android-all directory.
set -euo pipefail
FRAMEWORK=$1; ANDROID_ALL_DIR=$2
T=target; ROOT=$(pwd)
rm -rf $T/generated-sources/r $T/resources.ap_
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
explode() { # $1 aar dir, $2 class output
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$a.d"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 2>/dev/null || [ $? = 11 ]; fi
    done
  done
}
explode $T/aar/main $T/classes
explode $T/aar/test $T/test-classes
# AAR resources written for aapt2, mended for aapt 1.
RES=(); PKGS="net.melvono.tunnelingbase"
for d in $T/aar/main/*.aar.d; do
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_ \
  2>&1 | grep -v -e 'warning: string .* has no default translation' -e '^\s*$' >&2 || true
[ -f $T/resources.ap_ ] && [ -f $T/generated-sources/r/com/privotia/smart/R.java ] || { echo "aapt failed" >&2; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.privotia.smart
PROPS
# Native library stand-ins the Application loads (stubs/native), built for this machine.
mkdir -p $T/native
for l in openconnect stoken androidbridge; do
  gcc -shared -fPIC -o $T/native/lib$l.so stubs/native/empty.c
done
