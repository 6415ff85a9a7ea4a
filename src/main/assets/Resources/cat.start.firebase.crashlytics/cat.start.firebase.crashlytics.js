// Firebase.Crashlytics: the module's CommonJS part. Its API is the native module's.
module.exports = {};
