#!/usr/bin/env bash
# Developer aid: run tests on a copy of the work tree in /tmp/try-NAME, in a network namespace of its own (so that
# several people can run the server stand-in, with its fixed UDP port, at once).
# Usage: tools/try-test.sh NAME [TestClass[#method][,Other...]]   -> summary; full log in /tmp/try-NAME-test.log
set -u
name=${1:-me}
tests=${2:-}
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/try-$name
mkdir -p "$dst"
find "$dst" -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
(cd "$src" && tar cf - --exclude=./target --exclude=./.git .) | (cd "$dst" && tar xf -)
cd "$dst"
arg=""
[ -n "$tests" ] && arg="-Dtest=$tests -Dsurefire.failIfNoSpecifiedTests=false"
unshare -n bash -c "ip link set lo up; mvn -o -B test $arg" > /tmp/try-$name-test.log 2>&1
rc=$?
grep -E "Tests run:|FAIL|ERROR\] (/|  )|BUILD|^e: " /tmp/try-$name-test.log | head -80
echo "exit: $rc (log: /tmp/try-$name-test.log, reports: $dst/target/surefire-reports)"
