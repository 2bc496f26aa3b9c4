#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and the resource apk (target/resources.ap_) with Debian's aapt,
# from src/main/res and the res/ of every unpacked library. Called by the pom's antrun step.
set -euo pipefail
libs="$1"
target="$2"
res_args=()
packages=()
for lib in "$libs"/*/; do
    [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] || continue
    res_args+=(-S "$lib/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
