// Stand-in backend for the app (see the README): parse-server on a local PostgreSQL, seeded with
// the Config row and the ParseConfig that the app reads, and the name site's pages (site.js).
// Everything listens on 127.0.0.1 only.
const express = require('express');
const { ParseServer } = require('parse-server');
const site = require('./site');

const port = Number(process.env.PORT || 1337);
// The manifest's channel meta-data and versionCode.
const CHANNEL = 'official';
const VERSION_CODE = 1;
const HOT_SEARCHES = ['王浩然', '李思琪', '张子涵', '陈一诺', '刘雨泽'];

const server = new ParseServer({
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5433/divination',
  appId: 'divination',
  masterKey: process.env.MASTER_KEY || 'divination-master-key',
  serverURL: `http://127.0.0.1:${port}/parse`,
  cloud: `${__dirname}/cloud.js`,
  logsFolder: `${__dirname}/data/logs`,
  allowClientClassCreation: true,
  revokeSessionOnPasswordReset: false,
});

async function seed() {
  const query = new Parse.Query('Config').equalTo('channel', CHANNEL).equalTo('versionCode', VERSION_CODE);
  if (!(await query.first({ useMasterKey: true }))) {
    await new Parse.Object('Config').save({ channel: CHANNEL, versionCode: VERSION_CODE, showAd: true }, { useMasterKey: true });
  }
  await Parse.Config.save({ hotSearches: HOT_SEARCHES });
}

(async () => {
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.use('/site', site);
  app.listen(port, '127.0.0.1', () => {
    seed().then(() => console.log(`ready on ${port}`), (error) => {
      console.error(error);
      process.exit(1);
    });
  });
})();
