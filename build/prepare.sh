#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml).
#  1. Unpacks each AAR that Maven copied to target/aar-files: its jars go into target/classes.
#  2. Links the resources of every AAR and of src/main/res with aapt2: R.java for the app and
#     each library package, and target/resources.ap_ (with src/main/assets) for Robolectric.
#     The AARs that only the tests need go into target/test-aars.
#  3. Writes Robolectric's test_config.properties.
#  4. Copies the sources that the default build compiles (all, less build/excluded-sources.txt)
#     to target/src/main/java and target/stubs/java; with "true" (full compile) only the
#     duplicates at the top of the list are left out.
set -euo pipefail
cd "$(dirname "$0")/.."
full=${1:-false}
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/res-zips $T/generated-sources/r $T/test-config/com/android/tools

extra=()
libzips=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/classes -x 'META-INF/*'; done
    rm -f $T/res-zips/$name.zip
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # android:lStar is API 31; the framework resources here are API 29.
      grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true
      aapt2 compile --dir "$dir/res" -o $T/res-zips/$name.zip
    fi
    touch "$dir/.done"
  fi
  [ -f $T/res-zips/$name.zip ] && libzips+=(-R $T/res-zips/$name.zip)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done

# AARs that only the tests use (Robolectric's androidx.test): classes only.
mkdir -p $T/test-aars
for aar in $T/aar-test-files/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aar-files/$(basename "$aar")" ] && unzip -qqo -p "$aar" classes.jar > $T/test.jar \
    && unzip -qqo $T/test.jar -d $T/test-aars -x 'META-INF/*'
done
rm -f $T/test.jar

appzip=()
if [ -d src/main/res ]; then
  rm -f $T/res-zips/app.zip
  aapt2 compile --dir src/main/res -o $T/res-zips/app.zip
  appzip=(-R $T/res-zips/app.zip)
fi
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
extras=$(IFS=:; echo "${extra[*]:-}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${assets[@]}" \
  --java $T/generated-sources/r ${extras:+--extra-packages $extras} --auto-add-overlay \
  "${libzips[@]}" "${appzip[@]}" -A src/main/assets

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welvibex.myschneider_electrician
PROPS

rm -rf $T/src $T/stubs
mkdir -p $T/src/main/java $T/stubs/java
excluded=$(mktemp)
if [ "$full" = true ]; then list=$(sed '/^# The cycle/q' build/excluded-sources.txt); else list=$(cat build/excluded-sources.txt); fi
echo "$list" | grep -v '^\s*#' | sed '/^\s*$/d' | sort > "$excluded" || true
{ find src/main/java -type f; [ -d stubs/java ] && find stubs/java -type f; true; } | sort \
  | comm -23 - "$excluded" | while read -r f; do
    mkdir -p "$T/$(dirname "$f")"; cp "$f" "$T/$f"
  done
rm -f "$excluded"
