#!/usr/bin/env bash
# Starts the app's backend stand-in (stubs/server) alone: compiles it into target/server and runs it in the
# foreground on the given port, with stubs/server/data as its data; it answers https through a CONNECT with the
# certificate made below.
# Usage: server.sh <port> [log file]  (the build starts it so before the tests, its log in target/server.log)
#        server.sh --wait <port>     (waits until it listens, at most 60 s)
set -euo pipefail
B="$(cd "$(dirname "$0")/.." && pwd)"
if [ "${1:-}" = "--wait" ]; then
  for _ in $(seq 600); do
    (exec 3<>"/dev/tcp/127.0.0.1/$2") 2>/dev/null && exit 0
    sleep 0.1
  done
  echo "stub server did not start on port $2" >&2; exit 1
fi
port="${1:-8089}"
gson="$B/target/tools/gson.jar"
[ -f "$gson" ] || gson=$(find "${HOME}/.m2/repository/com/google/code/gson/gson/2.8.6" -name 'gson-2.8.6.jar' | head -1)
rm -rf "$B/target/server"; mkdir -p "$B/target/server"
javac -nowarn -encoding UTF-8 -d "$B/target/server" -cp "$gson" $(find "$B/stubs/server" -name '*.java')
# the certificate with which the server ends the https hosts' TLS (after a CONNECT); the test JVMs trust this
# file (javax.net.ssl.trustStore in pom.xml). Made again when this script is newer, so that a host added here is in it.
keystore="$B/target/stub-server.p12"
if [ ! "$keystore" -nt "$0" ]; then
  rm -f "$keystore"
  keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass stub-server -alias stub-server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext SAN=dns:restapi.amap.com
fi
exec java -Djavax.net.ssl.keyStore="$keystore" -Djavax.net.ssl.keyStorePassword=stub-server \
  -cp "$B/target/server:$gson" server.StubServer "$port" "$B/stubs/server/data" ${2:+"$2"}
