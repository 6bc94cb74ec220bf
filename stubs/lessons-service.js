// Stands in for the lessons service of the trainer (every endpoint of ModelAddressApi), with its data in
// lessons-data.json beside it. Run: node stubs/lessons-service.js (port from PORT, default 8765).
const http = require('http'), fs = require('fs'), path = require('path')
const d = JSON.parse(fs.readFileSync(path.join(__dirname, 'lessons-data.json'), 'utf8'))
const users = Object.fromEntries(d.users.map(u => [u.login, u]))
const movies = d.movies.map(([name, release_date, vote_average, genres, production_countries, overview], i) =>
  ({id: i + 1, name, release_date, vote_average, overview, genres, production_countries}))
const boxes = {}, marks = {}, reports = []
let lastId = 0
const ok = {success: 1, error: null}, fail = error => ({success: 0, error})
const box = login => boxes[login] ??= {inbox: [], outbox: []}
const auth = p => p.password && users[p.login]?.password === p.password ? users[p.login] : null
const denied = 'Неверный логин или пароль'

function send(u, to, title, message, sent = new Date().toLocaleString('ru-RU')) {
  if (!users[to]) return fail('Нет пользователя ' + to)
  const m = {id: ++lastId, from: u.login, name: `${u.surname} ${u.firstname}`, position: u.position, avatar: u.avatar, title, message, sent}
  box(to).inbox.unshift(m)
  box(u.login).outbox.unshift(m)
  return ok
}
d.messages.forEach(m => send(users[m.from], m.to, m.title, m.message, m.sent))

// Likes of a movie: each token keeps one mark, 1 or -1
function likes(movie, token) {
  const all = Object.values(marks[movie] ??= {})
  return {likes: all.filter(v => v > 0).length, dislikes: all.filter(v => v < 0).length, your: marks[movie][token] ?? 0}
}

const routes = {
  'GET kladr/region': () => d.regions,
  'GET kladr/city': p => Object.entries(d.cities).filter(([id]) => !p.region_id || id == p.region_id)
    .flatMap(([, cities]) => cities.map(city => ({type: d.cityType, city}))),
  'GET price': p => Object.entries(d.prices).slice(+p.offset, +p.offset + +p.count).map(([name, cost]) => ({name, cost})),
  'POST mail/login': p => auth(p) ? ok : fail(denied),
  'POST mail/register': p => users[p.login] ? fail('Логин ' + p.login + ' уже занят') : (users[p.login] = p, ok),
  'GET mail/users': () => Object.values(users).map(({password, ...u}) => u),
  'POST mail/inbox': p => auth(p) ? {messages: box(p.login).inbox} : {messages: [], error: denied},
  'POST mail/outbox': p => auth(p) ? {messages: box(p.login).outbox} : {messages: [], error: denied},
  'POST mail/send': p => auth(p) ? send(auth(p), p.to, p.title, p.message) : fail(denied),
  'POST mail/delete': p => {
    if (!auth(p)) return fail(denied)
    const b = box(p.login), n = b.inbox.length + b.outbox.length
    b.inbox = b.inbox.filter(m => m.id != p.id)
    b.outbox = b.outbox.filter(m => m.id != p.id)
    return b.inbox.length + b.outbox.length < n ? ok : fail('Нет письма ' + p.id)
  },
  'GET media/genres': () => d.genres,
  'GET media': p => movies.filter(m => p.genre ? m.genres.includes(d.genres.find(g => g.id == p.genre)?.name)
    : !p.search || m.name.toLowerCase().includes(p.search.toLowerCase())),
  'GET media/likes': p => likes(p.movie, p.token),
  // A second click on the same mark takes it back
  'POST media/like': p => {
    const m = marks[p.movie] ??= {}
    m[p.token] = m[p.token] == p.like ? 0 : +p.like
    return likes(p.movie, p.token)
  },
  'GET medialibrary/discover/movie': p => ({
    results: movies.slice((p.page ?? 1) * 10 - 10, (p.page ?? 1) * 10)
      .map(({id, name, vote_average, overview, release_date}) => ({id, title: name, vote_average, overview, release_date}))
  }),
  'GET weather/weather': p => {
    const w = Object.entries(d.weather).find(([city]) => city.toLowerCase() == p.q?.toLowerCase())
    return w && {main: {temp: w[1][0]}, weather: [{description: w[1][1]}]}
  },
  'POST lessons/reg': p => {
    reports.push({...p, time: new Date().toISOString()})
    console.log('lessons/reg', JSON.stringify(reports.at(-1)))
    return ok
  }
}

http.createServer((req, res) => {
  let body = ''
  req.on('data', c => body += c).on('end', () => {
    const url = new URL(req.url, 'http://localhost')
    let route = url.pathname.replace(/^\/+|\/+$/g, '')
    const p = Object.fromEntries(url.searchParams), price = route.match(/^price\/(\d+)\/(\d+)$/)
    if (price) [route, p.offset, p.count] = ['price', price[1], price[2]]
    try {
      Object.assign(p, /json/.test(req.headers['content-type']) ? JSON.parse(body) : Object.fromEntries(new URLSearchParams(body)))
    } catch { }
    const answer = routes[req.method + ' ' + route]?.(p)
    res.writeHead(answer ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'})
    res.end(JSON.stringify(answer ?? {error: 'Не найдено'}))
  })
}).listen(process.env.PORT || 8765)
