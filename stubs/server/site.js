// Stand-in for the name site that the app's Network reads: a name's analysis, names for a surname
// and sex, and the match of two names, computed from the input by a plain rule: each character's
// number is its code point mod 81 (+1), summed into the five grids.
const express = require('express');

const router = express.Router();
const NAME_DETAIL_PREFIX = 'https://we.xingyunyun.cn/xingming/xmfx/';
const GIVEN_CHARACTERS = {
  1: '浩宇轩泽博文俊峰睿晨',
  2: '思琪涵雨欣怡梦婷雅静',
};
GIVEN_CHARACTERS[0] = GIVEN_CHARACTERS[1] + GIVEN_CHARACTERS[2];
const LUCKY = new Set([1, 3, 5, 6, 7, 8, 11, 13, 15, 16, 17, 18, 21, 23, 24, 25, 29, 31, 32, 33, 35, 37, 39, 41, 45, 47, 48, 52, 57, 61, 63, 65, 67, 68, 81]);
const SEX_LABELS = { 0: '不限', 1: '男', 2: '女' };

const escape = (text) => String(text).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' })[c]);
const number = (character) => (character.codePointAt(0) % 81) + 1;
const sum = (text) => [...text].reduce((total, character) => total + number(character), 0);
const luck = (value) => (LUCKY.has(((value - 1) % 81) + 1) ? '吉' : '凶');
const isChinese = (text) => /^[\u4e00-\u9fa5]+$/.test(text);
const page = (title, body) => `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${escape(title)}</title><style>h1{color:#b22222}</style></head><body><h1>${escape(title)}</h1>${body}</body></html>`;

function grids(surname, given) {
  const first = sum(surname);
  const givenNumbers = [...given].map(number);
  const total = first + givenNumbers.reduce((a, b) => a + b, 0);
  const person = first + (givenNumbers[0] || 0);
  return [
    ['天格', first + 1],
    ['人格', person],
    ['地格', givenNumbers.length === 1 ? givenNumbers[0] + 1 : total - first],
    ['外格', total - person + 1],
    ['总格', total],
  ];
}

router.get('/analysis', (req, res) => {
  const surname = String(req.query.surname || '');
  const given = String(req.query.name || '');
  const rows = grids(surname, given).map(([name, value]) => `<tr><td>${name}</td><td>${value}</td><td>${luck(value)}</td></tr>`);
  const score = 60 + 8 * grids(surname, given).filter(([, value]) => luck(value) === '吉').length;
  const characters = [...(surname + given)].map((c) => `<li>${escape(c)}：${number(c)}</li>`).join('');
  res.type('html').send(page(`${surname}${given} 姓名分析`,
    `<ul>${characters}</ul><table>${rows.join('')}</table><p>综合评分：${score}分</p>`));
});

router.get('/names', (req, res) => {
  const surname = String(req.query.surname || '');
  const sex = SEX_LABELS[req.query.sex] ? Number(req.query.sex) : 0;
  const pageNumber = Math.max(1, Number(req.query.page) || 1);
  if (!isChinese(surname)) {
    res.type('html').send(page('起名结果', '<p>没有找到合适的名字</p>'));
    return;
  }
  const pool = [...GIVEN_CHARACTERS[sex]];
  const names = [];
  for (let i = 0; i < 8; i += 1) {
    const seed = sum(surname) + (pageNumber - 1) * 8 + i;
    const name = surname + pool[(seed * 7) % pool.length] + pool[(seed * 3 + 1) % pool.length];
    names.push(`<li><a href="${NAME_DETAIL_PREFIX}${encodeURIComponent(name)}">${escape(name)}</a></li>`);
  }
  const more = `${req.protocol}://${req.get('host')}${req.baseUrl}/names?surname=${encodeURIComponent(surname)}&sex=${sex}&page=${pageNumber + 1}`;
  res.type('html').send(page(`${surname}姓${SEX_LABELS[sex]}宝宝名字 第${pageNumber}页`,
    `<div class="jieguo_box">为您找到${names.length}个名字</div><ul>${names.join('')}</ul>`
    + `<div class="weui_btn_area weui_btn_area_inline"><a href="${escape(more)}">换一批</a></div>`));
});

router.get('/match', (req, res) => {
  const name1 = String(req.query.name1 || '');
  const name2 = String(req.query.name2 || '');
  const score = 50 + ((sum(name1) + sum(name2)) % 51);
  res.type('html').send(page(`${name1}与${name2} 姓名配对`,
    `<p>${escape(name1)}（${escape(req.query.sex1 || '')}）与${escape(name2)}（${escape(req.query.sex2 || '')}）</p>`
    + `<p>配对指数：${score}分，${score >= 75 ? '天作之合' : '还需磨合'}</p>`));
});

module.exports = router;
