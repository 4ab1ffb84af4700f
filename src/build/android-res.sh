#!/usr/bin/env bash
# Android build step for Maven (no Gradle, no Android SDK), run by maven-antrun-plugin at generate-sources.
#  1. unzips every AAR that Maven resolved (lists written by dependency:build-classpath at initialize,
#     in Maven's resolution order) and their classes.jar (+ libs/*.jar) into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#  2. runs Debian's aapt (v1) over the app's res/ + the AARs' res/ and writes
#     target/generated-sources/r/**/R.java for the app package AND every library package that has an R.txt,
#     and target/resources.ap_ (binary resource apk with the compiled AndroidManifest.xml) for Robolectric.
# Usage: android-res.sh BASEDIR BUILD_DIR LOCAL_M2_REPO FRAMEWORK_RES_APK
set -euo pipefail
basedir=$1 build=$2 m2=$3 framework=$4

manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
app_assets=$basedir/src/main/assets
aar=$build/aar
gen=$build/generated-sources/r
apk=$build/resources.ap_

# --- tools: aapt (Debian, Android 10), framework-res.apk for -I, unzip --------------------------------
need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f "$framework" ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  echo "android-res.sh: installing Debian packages ${need[*]} with apt-get" >&2
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  export DEBIAN_FRONTEND=noninteractive
  $sudo apt-get update -qq >&2
  $sudo apt-get install -y -qq --no-install-recommends "${need[@]}" >&2
fi

# --- 1. unpack AARs ----------------------------------------------------------------------------------------
# unpack DEST FILE...: unzips each AAR once into target/aar/x/<group path>/<artifact>/<version>, then its
# classes.jar and libs/*.jar into DEST; appends the AAR directories, in order, to the array `unpacked`.
unpacked=()
unpack() {
  local dest=$1 f rel dir j n entries; shift
  mkdir -p "$dest"
  for f in "$@"; do
    [ -n "$f" ] || continue
    case $f in
      "$m2"/*) rel=${f#"$m2"/}; dir=$aar/x/${rel%/*} ;;   # groupId path/artifactId/version: unique
      *)       dir=$aar/x/other/$(basename "$f" .aar) ;;
    esac
    if [ ! -f "$dir/.unpacked" ] || [ "$f" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qo "$f" -d "$dir"
      touch "$dir/.unpacked"
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      entries=$(unzip -Z1 "$j")
      n=$(grep -vc '^META-INF/' <<<"$entries" || true)
      [ "$n" -gt 0 ] || continue                              # empty jar (support-v4 28.0.0)
      if grep -q '^META-INF/' <<<"$entries"; then
        unzip -qo "$j" -x 'META-INF/*' -d "$dest"
      else
        unzip -qo "$j" -d "$dest"
      fi
    done
    unpacked+=("$dir")
  done
}
aar_files() { [ -f "$1" ] && tr ':' '\n' < "$1"; true; }   # list written by dependency:build-classpath
mapfile -t main_files < <(aar_files "$aar/main.txt")
mapfile -t test_files < <(aar_files "$aar/test.txt")
unpack "$build/test-classes" "${test_files[@]}"
unpacked=()
unpack "$build/classes" "${main_files[@]}"
main_aars=("${unpacked[@]}")

# --- 2. aapt -------------------------------------------------------------------------------------------------
# -S order = priority (first wins): app res, then the AARs in Maven resolution order.
res_args=(-S "$app_res")
pkgs=(com.zenvafen.app com.zenvafen.appupdate wendu.dsbridge)   # the app's own R packages
for dir in "${main_aars[@]}"; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then           # library code refers to its own <package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && [[ " ${pkgs[*]-} " != *" $p "* ]] && pkgs+=("$p")
  fi
done
asset_args=()
[ -d "$app_assets" ] && asset_args=(-A "$app_assets")

# up to date? (apk newer than the manifest, every app res/asset file and the AAR lists)
if [ -f "$apk" ] && [ -d "$gen" ] && \
   [ -z "$(find "$manifest" "$app_res" "${asset_args[@]:1}" "$aar/main.txt" "$0" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi

rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]-}")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" -F "$apk.tmp" \
  ${extra:+--extra-packages "$extra"}
find "$gen" -name Manifest.java -delete   # the app keeps its own com.zenvafen.app.Manifest
mv "$apk.tmp" "$apk"
echo "android-res.sh: $(find "$gen" -name R.java | wc -l) R.java files, $apk ($(stat -c %s "$apk") bytes)"
