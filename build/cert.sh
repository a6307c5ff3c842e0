#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every host of stubs/hosts (once per build folder).
# Usage: cert.sh <target dir> <stubs dir>
set -euo pipefail
store=$1/stub-server.jks
[ -f "$store" ] && exit 0
san=$(grep -v '^#' "$2/hosts" | awk '{print "dns:" $2}' | paste -sd, -)
keytool -genkeypair -keystore "$store" -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "SAN=$san,ip:127.0.0.1" >/dev/null 2>&1
