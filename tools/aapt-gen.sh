#!/usr/bin/env bash
# Unpack AARs, then generate R.java for the app and for every AAR that carries resources,
# plus the resource apk (res.ap_) that Robolectric loads.
# usage: aapt-gen.sh AAPT FRAMEWORK_RES_APK MANIFEST RES_DIR ASSETS_DIR AAR_FILES_DIR AARS_OUT_DIR OUT_JAVA_DIR OUT_AP_
set -euo pipefail
AAPT=$1 FRAMEWORK=$2 MANIFEST=$3 RES=$4 ASSETS=$5 AAR_FILES=$6 AARS=$7 OUT_J=$8 OUT_AP=$9
command -v "$AAPT" >/dev/null || { echo "aapt not found: $AAPT (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework-res.apk not found: $FRAMEWORK (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$AARS" "$OUT_J"
for f in "$AAR_FILES"/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
done
args=() pkgs=()
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: ${#pkgs[@]} AARs with resources: $extra"
"$AAPT" package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$OUT_J" -M "$MANIFEST" -S "$RES" "${args[@]}" \
  -I "$FRAMEWORK" -F "$OUT_AP"
