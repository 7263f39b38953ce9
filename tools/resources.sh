#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto Maven's class paths) and compiles the app's
# resources with theirs through Debian's aapt, writing R.java for the app and each library.
set -euo pipefail
base=$1; out=$2
packages=""; resdirs=()
unpack() { # folder of .aar files, class output folder; sets packages/resdirs
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$3" = main ]; then
      [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
      packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):
    fi
  done
}
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
unpack "$out/aar" "$out/classes" main
unpack "$out/test-aar" "$out/test-classes" test
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${resdirs[@]}" --extra-packages "$packages" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/app.ap_"
