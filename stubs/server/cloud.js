// Cloud code of the stand-in backend. The SMS service is stood in too: the right code for a phone
// number is its last four digits.
const crypto = require('crypto');

Parse.Cloud.define('loginWithPhoneNumberAndCode', async (request) => {
  const { zone, phoneNumber, code } = request.params;
  if (!phoneNumber || code !== String(phoneNumber).slice(-4)) {
    throw new Parse.Error(Parse.Error.SCRIPT_FAILED, '验证码错误');
  }
  const username = `${zone}${phoneNumber}`;
  const user = (await new Parse.Query(Parse.User).equalTo('username', username).first({ useMasterKey: true }))
    || new Parse.User({ username });
  // A fresh random password each time: the user logs in with it once, here.
  const password = crypto.randomBytes(16).toString('hex');
  user.set('password', password);
  await user.save(null, { useMasterKey: true });
  const loggedIn = await Parse.User.logIn(username, password);
  return loggedIn.getSessionToken();
});
