#!/usr/bin/env bash
# Self-signed TLS material for the tests' local HTTPS server (generate-test-resources).
#   <dir>/server.p12      key + cert (SAN: the made-up hosts + localhost + 127.0.0.1), password changeit
#   <dir>/truststore.p12  that cert only; surefire passes it as -Djavax.net.ssl.trustStore
set -euo pipefail
DIR=$1
HOSTS=${TLS_HOSTS:-payments.example,imps-portal.example,dth-portal.example,service.example,recharge.example,fundsapp.example,mazicmoney.in}
[ -f "$DIR/truststore.p12" ] && exit 0
mkdir -p "$DIR"
san="SAN=ip:127.0.0.1,dns:localhost"
IFS=, read -r -a hs <<< "$HOSTS"
for h in "${hs[@]}"; do san+=",dns:$h"; done
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=${hs[0]}" -ext "$san" \
  -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$DIR/server.p12" -storepass changeit -file "$DIR/server.cer"
keytool -importcert -noprompt -alias server -file "$DIR/server.cer" \
  -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass changeit
