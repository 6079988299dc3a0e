#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project folder, with the build list as argument:
# puts the AARs' classes on the class path (target/classes), makes R for the app and every
# library package with Debian's aapt plus the resource APK that Robolectric loads, and copies
# the files of src/main/java that the build list names (less build/exclude.txt) to target/build-src.
set -euo pipefail
list=$1
cd "$(dirname "$0")/.."
t=$(realpath -m --relative-to=. "${2:-target}")
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf $t/aar $t/build-src $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/build-src

# 1. AAR classes and resources; aapt 10 can't read three forms in them, so rewrite copies.
packages=()
res_args=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# the payment SDK's package, and the stand-ins' packages under stubs/, whose R the project's files name
packages+=(io.didomi.sdk com.atinternet.tracker com.melrarex.dalenyssdk)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.mbdiffusion.truckscorner' | paste -sd:)

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $framework --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.apk

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.mbdiffusion.truckscorner
EOF

# 2. The stand-ins under stubs/ (all of them), then the listed sources (patterns relative to src/main/java, one a line; # starts a comment).
[ -d stubs/src/main/java ] && cp -r stubs/src/main/java/. $t/build-src/
cd src/main/java
shopt -s globstar nullglob
while IFS= read -r pattern; do
  pattern=${pattern%%#*}; pattern=${pattern//[[:space:]]/}
  [ -z "$pattern" ] && continue
  for f in $pattern; do [ -f "$f" ] && echo "$f"; done
done < "$list" | sort -u | { grep -vxFf <(sed -e 's/#.*//' -e '/^\s*$/d' ../../../build/exclude.txt; echo '//') || true; } \
  | xargs -r cp --parents -t $OLDPWD/$t/build-src
