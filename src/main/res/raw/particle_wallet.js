// Wallet provider the DApp browser injects at page start (DAppBrowserFragment). Requests go to the
// app through the "_particle_" bridge (WebAppInterface.postRequest) as
// {id, network, origin, payload: {id, jsonrpc, method, params}}; the app answers by calling
// window[network].postResponse(json) with {id, payload: {result, error}} and pushes
// onChainChanged(hexChainId) / onConnect(addresses). Plain reads go to the JSON-RPC endpoint set
// by particlewallet.initialize(options).
(function () {
  if (window.particlewallet) return;
  var B58 = '123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz';
  function b58encode(bytes) {
    var digits = [], i, j, carry, out = '';
    for (i = 0; i < bytes.length; i++) {
      for (j = 0, carry = bytes[i]; j < digits.length; j++) {
        carry += digits[j] << 8; digits[j] = carry % 58; carry = (carry / 58) | 0;
      }
      while (carry > 0) { digits.push(carry % 58); carry = (carry / 58) | 0; }
    }
    for (i = 0; i < bytes.length && bytes[i] === 0; i++) out += '1';
    for (i = digits.length - 1; i >= 0; i--) out += B58[digits[i]];
    return out;
  }
  function b58decode(s) {
    var bytes = [], i, j, carry;
    for (i = 0; i < s.length; i++) {
      carry = B58.indexOf(s[i]);
      if (carry < 0) throw new Error('bad base58');
      for (j = 0; j < bytes.length; j++) { carry += bytes[j] * 58; bytes[j] = carry & 255; carry >>= 8; }
      while (carry > 0) { bytes.push(carry & 255); carry >>= 8; }
    }
    for (i = 0; i < s.length && s[i] === '1'; i++) bytes.push(0);
    return new Uint8Array(bytes.reverse());
  }
  function toBytes(data) {
    if (typeof data === 'string') return new TextEncoder().encode(data);
    if (data && typeof data.serialize === 'function') return data.serialize({ requireAllSignatures: false, verifySignatures: false });
    return new Uint8Array(data);
  }

  var config = { chainId: 1 }, rpcBaseUrl = '', seq = 0;

  function Provider(network) {
    this.network = network; this.pending = {}; this.listeners = {};
  }
  Provider.prototype.on = function (ev, fn) { (this.listeners[ev] = this.listeners[ev] || []).push(fn); return this; };
  Provider.prototype.removeListener = function (ev, fn) {
    this.listeners[ev] = (this.listeners[ev] || []).filter(function (f) { return f !== fn; }); return this;
  };
  Provider.prototype.emit = function (ev, arg) { (this.listeners[ev] || []).forEach(function (f) { f(arg); }); };
  // sends one request to the app; resolves or rejects when postResponse brings the same id back
  Provider.prototype.post = function (method, params) {
    var self = this, id = String(++seq);
    return new Promise(function (resolve, reject) {
      self.pending[id] = { resolve: resolve, reject: reject, method: method };
      window._particle_.postRequest(JSON.stringify({
        id: id, network: self.network, origin: window.location.origin,
        payload: { id: id, jsonrpc: '2.0', method: method, params: params || [] }
      }));
    });
  };
  Provider.prototype.postResponse = function (json) {
    var data = typeof json === 'string' ? JSON.parse(json) : json, p = this.pending[data.id];
    if (!p) return;
    delete this.pending[data.id];
    var payload = data.payload || {};
    if (payload.error) {
      var err = new Error(payload.error.message); err.code = payload.error.code; err.data = payload.error.data;
      p.reject(err);
    } else {
      if (Array.isArray(payload.result) && /requestAccounts|accounts|connect/.test(p.method)) this.setAccounts(payload.result);
      p.resolve(payload.result === undefined ? null : payload.result);
    }
  };
  Provider.prototype.onChainChanged = function (hexChainId) {
    config.chainId = parseInt(hexChainId, 16);
    this.emit('chainChanged', hexChainId); this.emit('networkChanged', String(config.chainId));
  };
  Provider.prototype.onConnect = function (addresses) {
    var list;
    try { list = JSON.parse(addresses); } catch (e) { list = String(addresses).split(','); }
    this.setAccounts([].concat(list).filter(Boolean));
    this.emit('connect', { chainId: '0x' + config.chainId.toString(16) });
  };

  var APP_METHODS = ['eth_requestAccounts', 'eth_accounts', 'wallet_switchEthereumChain', 'wallet_addEthereumChain',
    'personal_sign', 'eth_signTypedData', 'eth_signTypedData_v1', 'eth_signTypedData_v3', 'eth_signTypedData_v4',
    'eth_sendTransaction'];
  var ethereum = new Provider('ethereum');
  ethereum.isMetaMask = true; ethereum.isParticle = true; ethereum.selectedAddress = null;
  ethereum.setAccounts = function (accounts) {
    this.selectedAddress = accounts[0] || null; this.emit('accountsChanged', accounts);
  };
  Object.defineProperty(ethereum, 'chainId', { get: function () { return '0x' + config.chainId.toString(16); } });
  ethereum.isConnected = function () { return true; };
  ethereum.request = function (args) {
    var method = args.method, params = args.params || [];
    if (method === 'eth_chainId') return Promise.resolve(this.chainId);
    if (method === 'net_version') return Promise.resolve(String(config.chainId));
    if (APP_METHODS.indexOf(method) >= 0) return this.post(method, params);
    var url = rpcBaseUrl + (rpcBaseUrl.indexOf('?') < 0 ? '?' : '&') + 'chainId=' + config.chainId +
      '&projectUuid=' + encodeURIComponent(config.projectUuid || '') + '&projectKey=' + encodeURIComponent(config.projectKey || '');
    return fetch(url, {
      method: 'POST', headers: { 'Content-Type': 'application/json' },
      body: JSON.stringify({ jsonrpc: '2.0', id: ++seq, method: method, params: params })
    }).then(function (r) { return r.json(); }).then(function (res) {
      if (res.error) { var e = new Error(res.error.message); e.code = res.error.code; throw e; }
      return res.result;
    });
  };
  ethereum.enable = function () { return this.request({ method: 'eth_requestAccounts' }); };
  // legacy web3 forms: send(method, params) and sendAsync(payload, callback)
  ethereum.send = function (a, b) {
    if (typeof a === 'string') return this.request({ method: a, params: b });
    if (typeof b === 'function') return this.sendAsync(a, b);
    return this.request(a);
  };
  ethereum.sendAsync = function (payload, cb) {
    this.request(payload).then(function (result) { cb(null, { id: payload.id, jsonrpc: '2.0', result: result }); }, cb);
  };

  var solana = new Provider('solana');
  solana.isPhantom = true; solana.isParticle = true; solana.isConnected = false; solana.publicKey = null;
  solana.setAccounts = function (accounts) {
    var address = accounts[0];
    this.isConnected = !!address;
    this.publicKey = address ? {
      toString: function () { return address; }, toBase58: function () { return address; },
      toBytes: function () { return b58decode(address); }, equals: function (o) { return String(o) === address; }
    } : null;
    this.emit(address ? 'connect' : 'disconnect', this.publicKey);
  };
  solana.connect = function () {
    var self = this;
    return this.post('sol_connect', []).then(function () { return { publicKey: self.publicKey }; });
  };
  solana.disconnect = function () {
    var self = this;
    return this.post('sol_disconnect', []).then(function () { self.setAccounts([]); });
  };
  solana.signMessage = function (message) {
    var self = this;
    return this.post('sol_signMessage', [b58encode(toBytes(message))]).then(function (sig) {
      return { signature: b58decode(sig), publicKey: self.publicKey };
    });
  };
  // a 64-byte answer is a signature to add to the transaction; anything longer is the signed transaction
  function signed(tx, result, publicKey) {
    var bytes = b58decode(result);
    if (bytes.length === 64 && tx && typeof tx.addSignature === 'function') { tx.addSignature(publicKey, bytes); return tx; }
    if (window.solanaWeb3 && window.solanaWeb3.Transaction) return window.solanaWeb3.Transaction.from(bytes);
    return bytes;
  }
  solana.signTransaction = function (tx) {
    var self = this;
    return this.post('sol_signTransaction', [b58encode(toBytes(tx))]).then(function (r) { return signed(tx, r, self.publicKey); });
  };
  solana.signAllTransactions = function (txs) {
    var self = this;
    return this.post('sol_signAllTransactions', txs.map(function (t) { return b58encode(toBytes(t)); }))
      .then(function (list) { return list.map(function (r, i) { return signed(txs[i], r, self.publicKey); }); });
  };
  solana.signAndSendTransaction = function (tx) {
    var self = this;
    return this.post('sol_signAndSendTransaction', [b58encode(toBytes(tx))])
      .then(function (signature) { return { signature: signature, publicKey: self.publicKey }; });
  };
  solana.request = function (args) {
    var m = args.method, p = args.params || {};
    if (m === 'connect') return this.connect();
    if (m === 'disconnect') return this.disconnect();
    return this.post('sol_' + m, [].concat(p.message || p.transaction || p.transactions || []));
  };

  window.ethereum = ethereum;
  window.solana = solana;
  window.particlewallet = {
    ethereum: ethereum, solana: solana,
    initialize: function (options) {
      var c = (options && options.config) || {};
      config.chainId = Number(c.chainId) || config.chainId;
      config.projectUuid = c.projectUuid; config.projectKey = c.projectKey;
      rpcBaseUrl = (options && options.rpcBaseUrl) || rpcBaseUrl;
      window.dispatchEvent(new Event('ethereum#initialized'));
      return true;
    }
  };
})();
