// Local Parse backend for ContactNote: parse-server on PostgreSQL (start.sh starts both).
// The app id and client key are the ones MainActivity passes to Parse.initialize; the server
// address is the app's setting R.string.parse_server_url (http://127.0.0.1:1337/parse/).
// Logs go to stdout only (start.sh keeps them in its temp dir), not to ./logs.
process.env.PARSE_SERVER_LOGS_FOLDER ??= 'null';
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);
const str = 'String', num = 'Number', bool = 'Boolean';
const fields = (types) => Object.fromEntries(Object.entries(types).map(([k, t]) => [k, { type: t }]));
// Clients (the app) may read and update; only BonusCode rows are created by clients. Coupons are
// seeded with the master key.
const clp = (ops) => Object.fromEntries(['find', 'get', 'count', 'create', 'update', 'delete', 'addField']
  .map((op) => [op, ops.includes(op) ? { '*': true } : {}]));

ParseServer.startApp({
  appId: 'YOUR_PARSE_APPLICATION_ID',
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey: 'contactnote-master-key', // for seeding over REST (the tests in bonus/)
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: process.env.PARSE_DATABASE_URI,
  serverURL: `http://127.0.0.1:${port}/parse`,
  mountPath: '/parse',
  host: '127.0.0.1',
  port,
  // The two classes the app reads and writes (bonus/BonusCodeManager, bonus/CouponQueries).
  schema: {
    definitions: [
      { className: 'BonusCode', fields: fields({ code: str, userId: str, status: str, usedByUserId: str }),
        classLevelPermissions: clp(['find', 'get', 'count', 'create', 'update']) },
      { className: 'Coupons', fields: fields({ action: str, currency: str, numAvailableItems: num, value: num,
          enabled: bool, coolDownTime: num, titleText: str, infoText: str, priority: num }),
        classLevelPermissions: clp(['find', 'get', 'count', 'update']) },
    ],
  },
}).then(() => console.log(`parse-server ready on http://127.0.0.1:${port}/parse`))
  .catch((e) => { console.error(e); process.exit(1); });
