#!/bin/sh
# The start: builds, then runs the app under Robolectric with the server stand-in (README).
# Usage: ./start.sh [SCRIPT]   (SCRIPT: one user action a line; none: launch and print the first screen)
cd "$(dirname "$0")"
script=""
[ -z "$1" ] || script=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
exec mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dscript="$script"
