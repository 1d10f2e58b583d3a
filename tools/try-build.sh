#!/usr/bin/env bash
# Developer aid: compile a copy of the work tree in /tmp/try-NAME (so that several people can check at once).
# Usage: tools/try-build.sh NAME   -> prints the Kotlin and, when Kotlin fails, the javac errors; log in /tmp/try-NAME.log
set -u
name=${1:-me}
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/try-$name
mkdir -p "$dst"
rm -rf "$dst"; mkdir -p "$dst"; (cd "$src" && tar cf - --exclude=./target --exclude=./.git .) | (cd "$dst" && tar xf -)
cd "$dst"
mvn -o -q -B compile > /tmp/try-$name.log 2>&1
rc=$?
grep -E '^(e: |\[ERROR\] /)' /tmp/try-$name.log | sed "s|$dst/||" | sort -u | head -400
if [ $rc -ne 0 ] && grep -q '\.kt:' /tmp/try-$name.log; then
  echo "--- Kotlin failed; javac over all Java sources (errors that name Kotlin classes are expected until Kotlin compiles):"
  cp=$(cat "$src/target/classpath.txt" 2>/dev/null)
  mkdir -p /tmp/try-$name-javac
  find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null > /tmp/try-$name.files
  javac -nowarn -encoding UTF-8 -Xmaxerrs 5000 -d /tmp/try-$name-javac -cp "target/classes:$cp" @/tmp/try-$name.files 2>&1 \
    | grep -E '\.java:[0-9]+: error' | sed "s|$dst/||" | sort -u | head -600
fi
echo "exit: $rc"
