#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aar-files/main/<group>.<artifact>-<version>.aar (test-only AARs to .../test/).
#  1. unpacks each AAR to target/aars/<name>/ and puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (main) or target/test-classes (test-only AARs such as androidx.test:monitor);
#  2. runs aapt (v1) once over the app's res/ plus every AAR's res/, producing
#     target/android/resources.ap_ and R.java for the app package and every AAR package;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
cd "$(dirname "$0")"
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt or $FRAMEWORK missing: run ./install-deps.sh (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

# Unpacking and rewriting is done once per target/ (stamp files); aapt runs every time.
if [ ! -f "$T/aars/.unpacked" ]; then
for scope in main test; do
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d="$T/aars/$scope/$(basename "$f" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  done
done
# aapt v1 cannot read two things newer AARs (built with aapt2) contain:
#  <id name="x"/> (lifecycle, savedstate)         -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/>     -> <attr name="android:alpha"/> (constraintlayout 2.x)
#  "@id/x" used before any "@+id/x" (material)      -> "@+id/x"
find "$T/aars/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$T/aars/main" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
UNPACK_NEW=1
fi

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android/assets"

unpack_classes() { # $1 = unpacked AAR dir, $2 = destination
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

# Old com.android.support / android.arch AARs (pulled in by material-dialogs 0.9.6.0) define many
# of the same resources as androidx. They are linked AFTER androidx (first -S wins for duplicates),
# but aapt v1 rejects an attr defined twice with different formats ("already defined with
# incompatible format": showAsAction, *TintMode, buttonGravity, ...), so in their values/ every attr
# that androidx also defines is dropped at top level and reduced to a reference <attr name="x"/>
# inside declare-styleable.
is_legacy() { [[ "$1" == */com.android.support.* || "$1" == */android.arch.* ]]; }
ATTRS=$(for d in "$T"/aars/main/*/; do is_legacy "$d" || cat "$d"/res/values*/*.xml 2>/dev/null; done \
        | grep -o '<attr [^>]*name="[^":]*"' | sed 's/.*name="\([^"]*\)".*/\1/' | sort -u)
for d in "$T"/aars/main/*/; do
  [ -n "${UNPACK_NEW-}" ] || break
  is_legacy "$d" || continue
  for f in "$d"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    ATTRS="$ATTRS" perl -0pi -e 'BEGIN { %a = map { $_ => 1 } split /\n/, $ENV{ATTRS} }
      my $re = qr{<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)}s;
      s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1;
        $b =~ s{$re}{$a{$1} ? qq(<attr name="$1"/>) : $&}ge; $b =~ s/<attr\b/<ATTR/g; $b }gse;
      s{$re}{$a{$1} ? "" : $&}ge;
      s/<ATTR\b/<attr/g;' "$f"
  done
done
mapfile -t AARS < <(ls -d "$T"/aars/main/*/ | while read -r d; do is_legacy "$d" || echo "$d"; done; \
                     ls -d "$T"/aars/main/*/ | while read -r d; do is_legacy "$d" && echo "$d"; done)

RES=(-S src/main/res)
PKGS=()
for d in "${AARS[@]}"; do
  d=${d%/}
  [ -f "$T/classes/.aar-classes" ] || unpack_classes "$d" "$T/classes"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [[ " ${PKGS[*]-} " == *" $pkg "* ]] || PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/android/assets/"; fi
done
for d in "$T"/aars/test/*/; do
  [ -d "$d" ] && [ ! -f "$T/test-classes/.aar-classes" ] && unpack_classes "${d%/}" "$T/test-classes"
done
touch "$T/aars/.unpacked" "$T/classes/.aar-classes" "$T/test-classes/.aar-classes"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/android/assets/"; fi

EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${RES[@]}" \
  -A "$T/android/assets" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$T/android/resources.ap_"
set +x

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/android/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer
PROPS
