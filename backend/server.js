// Local backend for the app: parse-server at /parse on PostgreSQL, placeholder images at /img.
// Every setting comes from an env var; the defaults match start.sh and the app's server setting.
const path = require('path');

// parse-server writes ./logs/ unless told otherwise; the console (start.sh's log file) is enough.
process.env.PARSE_SERVER_LOGS_FOLDER = process.env.PARSE_SERVER_LOGS_FOLDER || 'null';

const express = require('express');
const { ParseServer } = require('parse-server');

const host = process.env.PARSE_HOST || '127.0.0.1';
const port = Number(process.env.PARSE_PORT || 1337);
const appId = process.env.PARSE_APP_ID || 'composition';
const masterKey = process.env.PARSE_MASTER_KEY || 'composition-master-key';
const databaseURI = process.env.PARSE_DATABASE_URI
    || 'postgres://composition:composition@127.0.0.1:5432/composition';
const serverURL = process.env.PARSE_SERVER_URL || `http://${host}:${port}/parse`;

async function main() {
    const server = new ParseServer({
        appId,
        masterKey,
        masterKeyIps: ['127.0.0.1', '::1'],
        databaseURI,
        serverURL,
        allowClientClassCreation: false,
    });
    await server.start();

    const app = express();
    app.use('/img', express.static(path.join(__dirname, 'img')));
    app.use('/parse', server.app);
    app.listen(port, host, () => console.log(`parse-server ${appId} on ${serverURL}`));
}

main().catch((e) => {
    console.error(e);
    process.exit(1);
});
