#!/usr/bin/env bash
# Compiles every Java and Kotlin source but the two duplicates, as the default build now does, and reports each error without
# failing: first Kotlin (with the Java sources beside it), then javac over all Java sources.
# The log goes to target/full-compile.log; `python3 ../shared/gaps.py target/full-compile.log`
# counts its errors per part.
cd "$(dirname "$0")/.."
log=target/full-compile.log
mkdir -p target
# The default build first: its Kotlin classes let javac resolve them below even when the Kotlin
# step of the full compile fails.
mvn -B -q compile > /dev/null 2>&1
mvn -B -Pfull compile > $log 2>&1
mvn -B -Pfull,nokotlin compile >> $log 2>&1
grep -cE '^\[ERROR\] .*\.(java|kt)' $log | sed 's/$/ error lines/'
exit 0
