#!/usr/bin/env bash
# The build's source root: links to every file under src/main/java except the files and folders
# named in src/build/excluded.txt (one path a line, relative to src/main/java; # starts a comment).
# usage: included-sources.sh BASEDIR OUTDIR
set -euo pipefail
B=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -rs "$B/src/main/java/." "$OUT/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/src/build/excluded.txt" | while read -r p; do
  [ -n "$p" ] && rm -rf "${OUT:?}/$p"
done
find "$OUT" -type d -empty -delete
