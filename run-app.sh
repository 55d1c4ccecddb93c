#!/usr/bin/env bash
# The start: builds the app and runs it under Robolectric (its host here) with the backend
# stand-in on the app's address, playing a script of user actions and printing the screen.
# Usage: ./run-app.sh SCRIPT [STATE.json]   (see README.md)
set -euo pipefail
cd "$(dirname "$0")"
script=$(realpath "$1")
data=${2:+$(realpath "$2")}
mvn -q -B verify -pl app -am -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
    -Dscript="$script" -Ddata="${data:-}"
