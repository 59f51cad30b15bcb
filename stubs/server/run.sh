#!/bin/sh
# Stand-in of the app's backend for runs and tests here: compiles stubs/server/java and starts the server.
# Usage (from the project root): sh stubs/server/run.sh [port]   (default port 8089)
set -e
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}
OUT=${TMPDIR:-/tmp}/vkanstub-classes
mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$GSON" $(find stubs/server/java -name '*.java')
exec java -Djava.awt.headless=true -cp "$OUT:$GSON" vkanstub.VkanServer "${1:-8089}"
