#!/usr/bin/env bash
# What still fails to compile: builds every file of src/main/java (profile all) and prints the
# compiler's errors, paths relative to src/main/java; optional arguments keep only paths that
# start with one of them. BUILD_DIR sets the build's output folder (default target-all).
cd "$(dirname "$0")/.."
dir=${BUILD_DIR:-$PWD/target-all}
mvn -B compile -Pall -Dbuild.dir="$dir" -Dkotlin.xmx=${KOTLIN_XMX:-4g} > "$dir.log" 2>&1
grep -E '(error:|\[ERROR\] /)' "$dir.log" | sed -E 's#^.*build-src/##; s#^\[ERROR\] ##' | sort -u > "$dir.errors"
if [ $# -gt 0 ]; then
  grep -E "^($(printf '%s|' "$@" | sed 's/|$//'))" "$dir.errors"
else
  cat "$dir.errors"
fi
echo "$(wc -l < "$dir.errors") errors in all; full log: $dir.log" >&2
