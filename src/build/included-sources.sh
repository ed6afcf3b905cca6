#!/usr/bin/env bash
# The build's source roots: links to every file under src/main/java (into OUT) and stubs/ (into
# OUT-stubs) and src/test/java (into OUT-test) except the files and folders named in
# src/build/excluded.txt (one path a line, relative to src/main/java, or starting with stubs/ for
# a stand-in or test/ for a test; # starts a comment).
# usage: included-sources.sh BASEDIR OUTDIR
set -euo pipefail
B=$1; OUT=$2
rm -rf "$OUT" "$OUT-stubs" "$OUT-test"; mkdir -p "$OUT" "$OUT-stubs" "$OUT-test"
cp -rs "$B/src/main/java/." "$OUT/"
[ -d "$B/stubs" ] && cp -rs "$B/stubs/." "$OUT-stubs/"
[ -d "$B/src/test/java" ] && cp -rs "$B/src/test/java/." "$OUT-test/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/src/build/excluded.txt" | while read -r p; do
  case "$p" in
    "") ;;
    stubs/*) rm -rf "${OUT:?}-stubs/${p#stubs/}" ;;
    test/*) rm -rf "${OUT:?}-test/${p#test/}" ;;
    *) rm -rf "${OUT:?}/$p" ;;
  esac
done
find "$OUT" "$OUT-stubs" "$OUT-test" -type d -empty -delete
mkdir -p "$OUT-stubs" "$OUT-test"
