/*
 * Holds the app's user-facing text in three languages, English, Portuguese and Spanish, each as
 * one constant StringBundle. Every bundle is built once, during class initialization, by passing
 * all of its strings positionally to the StringBundle constructor, so an entry's meaning comes
 * from its place in the argument list rather than from any key. The bundles are exposed only as
 * public static final fields; the class declares no methods, constructors or other state.
 */
package app.localization;

import strings.StringBundle;

/**
 * The abstract modifier blocks direct instantiation with new, so the class acts only as a
 * container for the static bundles. It declares no abstract methods, so a subclass could still be
 * written, but it would gain nothing beyond these same static fields. The first access to any
 * field triggers class initialization, which builds all three bundles together even if only one is
 * read.
 */
public abstract class LocalizedStrings {

    public static final StringBundle englishStrings = new StringBundle(
            "Play Demo Audio", "Import Files", "Record Audio",
            "Home", "Output Files", "Editor", "App Theme", "App Language",
            "Enable Background Processing", "Storage Location", "Report Issues",
            "Rate Us", "More From Us", "Free Plan", "Purchase Now", "Monthly", "Yearly", "Life Time",
            "Premium User", "Plan", "Expire Date", "Unlimited",
            "Cloud Balance", "secs", "Need More? Upgrade to enjoy", "Ad-free experience", "Unlimited Noise Reduction",
            "About", "Version", "Developed By", "Customer Support", "Email", "Website", "Download our apps from",
            "Video", "Audio", "Cancel", "Save", "Converting", "Magic in Progress!", "We're converting your audio for optimal awesomeness!",
            "Denoising", "Say Goodbye to noise!", "Let us denoise your audio for crystal-clear sounds!",
            "Merging", "Lights, Camera, Merged!", "Sit tight as we blend your videos into a seamless story!",
            "Saving", "Preserving Your Moments!", "Wait a moment! We're securing your work so it lasts forever. Your creativity is safe!",
            "Processing Screen", "Contact Us", "Dismiss", "Report Issue", "Import Again",
            "Process Cancelled", "Oops! Process Cancelled", "No worries! Whether a glitch or change of plans, Give it another shot or reach out for assistance.",
            "Process Failed", "Oops! Process Failed", "Something didn't quite work out. We're on it! Retry or reach out for assistance.", "Next", "Advanced Noise Reduction",
            "Elevate your audio with our cutting-edge noise reduction technology. Enjoy every detail with unparalleled clarity and precision.",
            "Supports Audio and Video", "Eliminate background noise and enhance the quality of your audio and video files for a seamless, -professional finish.",
            "Record Audio & Refine", "Effortlessly record high-quality audio within the app and remove unwanted noise instantly for perfect results every time.",
            "Skip", "Get Started", "Extracting audio", "Converting video", "Initializing...",
            "Before", "After", "Reduction Level", "Save Audio", "File Name", "Audio Format",
            "Low", "High", "Medium", "Coming Soon \uD83C\uDF89", "Volume",
            "Audio Saved", "Video Saved", "Success", "Your file have been saved.", "Please try again or report the issue.", "Share", "Try Again",
            "How would you rate your experience?", "Light", "Dark", "Save Audio Only", "Save as Video",
            "Audio is still noisy", "Some portions got cut", "Volume is low",
            "No Internet", "Make sure Wi-Fi or mobile data is turned on, then try again", "Okay",
            "Need help? Contact us at", "Insufficient Balance", "You don’t have enough balance. Please add more balance to save the file.",
            "Media Length", "Current Balance", "See All Packages", "Buy Now", "Buy", "Privacy Policy", "Terms and Conditions", "Access all cloud AI models",
            "Minutes", "Minute", "Retry", "Fetching", "Unable to load information, Make sure Wi-Fi or mobile data is turned on, then try again.",
            "Log in to continue", "Please log in to reduce background noise and enhance your audio experience", "Continue with Google", "Continue with Apple",
            "By signing up, you agree to", "Terms of Service", "Log Out", "Log In or Sign up", "Add Balance",
            "Third Party Library", "This software uses code of FFmpeg licensed under the LGPLv2.1 and its source can be downloaded here.\n\nThe instruction of how to compile and build the library is in the readme file inside the source.\n\nThis software uses libraries from the FFmpeg project under the LGPLv2.1 in your program.",
            "Denoise", "Processing", "Your purchase has been successful.", "Something didn't quite work out. We're on it! Restart the app or reach out for assistance.",
            "No worries! Whether a glitch or change of plans, Give it another shot or reach out for assistance.", "Processing Product", "Purchase Complete",
            "Purchase Cancelled", "Purchase Failed", "and", "Delete Account", "Delete",
            "Are you sure you want to delete your account? This action is irreversible and will result in the loss of all your data, including your profile, denoise history and purchase balance.",
            "Your data cannot be restored once deleted.", "You will lose access to any purchased items or subscriptions.",
            "We're converting your video for optimal awesomeness!", "Audio Extraction Underway!", "We're isolating the key moments from your video to prepare it for a smooth editing experience!",
            "Demo Limit Exceeded", "Your daily demo limit is exceeded. Please add more balance to continue.", "Check Pricing", "Rating", "Feedback choices", "Comment",
            "Successful", "Cancelled", "Process Starting", "1. This app doesn't work with music.\n2. This app doesn't remove all kinds of noises.", "Cannot play this video, But Denoise is successful.",
            "Please Wait,\n Updating Your Balance.", "Allow", "Don't Allow", "Don't Show Again", "Enable nonstop process", "1. To keep the app running if minimized.\n2. To show process progress as a notification.\n3. User must allow Notification permission from Android 13.", "1. Open Setting.\n2. Tap Permission.\n3. Turn On Notification.",
            "Required Permission", "Open Settings", "Please wait,\nProcess Active.", "Please do not lock the screen\nor switch to other apps.", "Your file couldn't be processed because it exceeds the 200 MB audio limit.\nPlease upload a smaller file.",
            "We can't process this file for now!", "File Saved In", "Unable to play video. You can download the file as both video and audio.",
            "Unable to play video, but the denoised audio is playable. You can download the file as both video and audio.", "The input file does not contain any audio stream.",
            "Not enough storage space. Free up space and try again.", "Enjoyed?", "Let us know!", "Adjust Volume", "The request is processing", "Close", "Audio in Progress",
            "We’re processing your audio to make it shine.", "Free", "Balance Info", "Balance updated.", "Hours", "Seconds", "Preview", "Enhanced V1", "Enhanced V2", "Enhanced V3", "Copyright", "Turn up the volume for better hearing.", "Subscribed", "Pro", "for",
            "Secure your balance.\nAccess your account from any device.", "Something went wrong,", "Saving output using AI features requires additional balance. Please purchase minutes to continue.",
            "To record your voice, please enable microphone access in your device settings.",
            "To view your media, please enable photos and videos, music and audio access in your device settings.",
            "To save your media, please enable storage access in your device settings.",
            "To view your media, please enable photos and videos access in your device settings.",
            "To save your media, please enable music and audio access in your device settings.",
            "Permission Denied!", "Noise Reducer", "Split Music & Vocal",
            "Saving output using AI features requires additional balance. Please purchase minutes to continue.",
            "Denoised", "New", "Cloud Denoise", "Cloud Models",
            "Weekly, Monthly, and Yearly subscriptions automatically renew after any trial and at the end of each period, unless cancelled.",
            "How to cancel?", "Multiple Formats", "No Ads", "Unlimited Denoise", "UNLOCK NOW",
            "\t1. On your Android phone or tablet, open the Google Play Store .\n" +
                    "\n" +
                    "\t2. Check if you’re signed in to the correct Google Account.\n" +
                    "\n" +
                    "\t3. Tap Menu  Subscriptions.\n" +
                    "\n" +
                    "\t4. Select the subscription you want to cancel.\n" +
                    "\n" +
                    "\t5. Tap Cancel subscription.\n" +
                    "\n" +
                    "\t6. Follow the instructions.\n",
            "Cancel Subscription Instructions", "Offline Model", "Unlimited access for only offline model", "Minutes valid until subscription expires.", "Offline Balance",
            "You are currently on the ", "Subscribe Now", "Monthly Subscription", "Yearly Subscription", "Lifetime Subscription", "Weekly Subscription",
            "Video Editor","Compression"
    );

    /**
     * Static initializers run in textual order, so this bundle is constructed after the English
     * one and before the Spanish one, all within the same class initialization. If any
     * StringBundle constructor throws here, initialization of the whole class fails, and later use
     * of any of the three fields raises NoClassDefFoundError. Several onboarding descriptions in
     * this list carry explicit \n breaks that their English counterparts lack, so those strings
     * reach the caller with line breaks already fixed. The leading comma before "Você está
     * atualmente em" is only line formatting and still continues the same argument list.
     */
    public static final StringBundle portugueseStrings = new StringBundle(
            "Reproduzir Áudio de Demonstração", "Importar Arquivos", "Gravar Áudio", "Início", "Arquivos de Saída", "Editora",
            "Tema do Aplicativo", "Idioma do Aplicativo", "Habilitar Processamento em Segundo Plano",
            "Local de Armazenamento", "Reportar Problemas", "Avalie-nos", "Mais de Nós", "Plano Gratuito",
            "Compre Agora", "Mensal", "Anual", "Vitalício", "Usuário Premium", "Plano", "Data de Expiração",
            "Ilimitado", "Saldo na Nuvem", "segundos", "Precisa de mais? Faça upgrade para aproveitar",
            "Experiência sem anúncios", "Redução de Ruído Ilimitada", "Sobre", "Versão", "Desenvolvido por",
            "Suporte ao Cliente", "Email", "Site", "Baixe nossos aplicativos de", "Vídeo", "Áudio",
            "Cancelar", "Salvar", "Convertendo", "Magia em andamento!", "Estamos convertendo seu áudio para uma grandiosidade ideal!",
            "Eliminar ruído", "Diga adeus ao barulho!", "Deixe-nos diminuir o ruído do seu áudio para obter sons cristalinos!",
            "Mesclando", "Luzes, câmera, mescladas!", "Aguarde enquanto misturamos seus vídeos em uma história perfeita!",
            "Salvando", "Preservando seus momentos!", "Espere um momento! Estamos protegendo seu trabalho para que dure para sempre. Sua criatividade está segura!",
            "Tela de processamento", "Contate-nos", "Liberar", "Reportar problema", "Importar novamente",
            "Processo cancelado", "Oops! Process Cancelled", "Ops! Processo cancelado", "Processo falhou", "Ops! Falha no processo",
            "Algo não deu certo. Nós estamos nisso! Tente novamente ou peça ajuda.", "Próximo", "Redução Avançada de Ruído",
            "Eleve seu áudio com nossa tecnologia avançada\nde redução de ruído. Aproveite cada detalhe com\nclareza e precisão incomparáveis.", "Suporta Áudio e Vídeo",
            "Elimine o ruído de fundo e melhore a\nqualidade de seus arquivos de áudio e vídeo para um\nacabamento profissional e sem interrupções.", "Gravar Áudio e Refinar",
            "Grave áudio de alta qualidade de forma fácil\nno aplicativo e remova ruídos indesejados\ninstantaneamente para obter resultados perfeitos\na cada vez.", "Pular", "Começar", "Extraindo áudio", "Convertendo vídeo",
            "Inicializando...", "Antes", "Depois", "Nível de Redução",
            "Salvar Áudio", "Nome do Arquivo", "Formato de Áudio", "Baixo", "Alta", "Média", "Em Breve \uD83C\uDF89",
            "Volume", "Áudio guardado", "Vídeo guardado", "Sucesso", "O seu arquivo foi salvo.",
            "Tente novamente ou comunique o problema.", "Partilhar", "Tente novamente", "Como classifica a sua experiência?",
            "Luz", "Escuro", "Salvar apenas áudio", "Salvar como vídeo",
            "O áudio ainda está ruidoso", "Algumas partes foram cortadas", "O volume está baixo",
            "Sem Internet", "Certifique-se de que o Wi-Fi ou os dados móveis estão ligados e tente novamente", "OK",
            "Precisa de ajuda? Contate-nos em", "Saldo insuficiente", "Você não tem equilíbrio suficiente. Adicione mais equilíbrio para salvar o arquivo.", "Comprimento da mídia",
            "Saldo Atual", "Ver todos os pacotes", "Comprar agora", "Comprar", "Política de privacidade", "Termos e Condições", "Acesse todos os modelos de IA em nuvem",
            "Minutos", "Minuto", "Tente novamente", "Buscando", "Não foi possível carregar as informações. Certifique-se de que o Wi-Fi ou os dados móveis estão ligados e tente novamente.",
            "Faça login para continuar", "Por favor, faça login para reduzir o ruído de fundo e melhorar sua experiência de áudio", "Continue com o Google", "Continue com a Apple",
            "Ao se inscrever, você concorda com", "Termos de Serviço", "Sair", "Faça o login ou registe-se", "Adicionar saldo", "Biblioteca de terceiros",
            "Este software utiliza código do FFmpeg licenciado sob a LGPLv2.1 e seu código fonte pode ser baixado aqui.\n\nAs instruções sobre como compilar e construir a biblioteca estão no arquivo readme dentro do código fonte.\n\nEste software utiliza bibliotecas do projeto FFmpeg sob a LGPLv2.1 em seu programa.",
            "Redução de ruído", "Processando", "Sua compra foi realizada com sucesso.",
            "Algo não saiu como esperado. Estamos trabalhando nisso! Reinicie o app ou entre em contato para obter assistência.",
            "Sem problemas! Seja por falha ou mudança de planos, tente novamente ou entre em contato para obter assistência.", "Processando Produto",
            "Compra Concluída", "Compra Cancelada", "Compra Falhou", "e", "Excluir Conta", "Excluir",
            "Tem certeza de que deseja excluir sua conta? Esta ação é irreversível e resultará na perda de todos os seus dados, incluindo perfil, histórico de remoção de ruído e saldo de compras.",
            "Seus dados não podem ser restaurados depois de excluídos.", "Você perderá o acesso a quaisquer itens comprados ou assinaturas.",
            "Estamos convertendo seu vídeo para uma otimização incrível!", "Extração de áudio em andamento!", "Estamos isolando os momentos-chave do seu vídeo para prepará-lo para uma experiência de edição suave!",
            "Limite de demonstração excedido", "Seu limite de demonstração diário foi excedido. Adicione mais equilíbrio para continuar.", "Verifique o preço", "Classificação",
            "Opções de feedback", "Comentário", "bem-sucedido", "cancelado", "Processo iniciando", "1. Este aplicativo não funciona com música.\n2. Este aplicativo não remove todos os tipos de ruídos.",
            "Não é possível reproduzir este vídeo, mas a redução de ruído foi bem-sucedida.", "Por favor, aguarde,\n atualizando o seu saldo.", "Permitir", "Não Permitir", "Não Mostrar Novamente", "Habilitar processo contínuo",
            "1. Para manter o aplicativo em execução se minimizado.\n2. Para mostrar o progresso do processo como uma notificação.\n3. A partir do Android 13, o usuário deve permitir a permissão de Notificação.", "1. Abra Configurações.\n2. Toque em Permissões.\n3. Ative notificación.",
            "Permissão Necessária", "Abrir Configurações", "Aguarde,\nProcesso ativo.", "Por favor, não bloqueie a tela\nem mude para outros aplicativos.",
            "Seu arquivo não pôde ser processado porque excede o limite de 200 MB de áudio.\nEnvie um arquivo menor.", "Não podemos processar este arquivo por enquanto!",
            "Ficheiro guardado em", "Não é possível reproduzir o vídeo. Você pode baixar o arquivo como vídeo e áudio.", "Não é possível reproduzir o vídeo, mas o áudio sem ruído pode ser reproduzido. Você pode baixar o arquivo como vídeo e áudio.",
            "O arquivo de entrada não contém nenhum fluxo de áudio.", "Não há espaço de armazenamento suficiente. Libere espaço e tente novamente.",
            "Curtiu?", "Conte-nos!", "Adjust Volume", "A solicitação está a ser processada", "Perto", "Áudio em curso",
            "Estamos a processar o seu áudio para fazê-lo brilhar.", "Grátis", "Informações de saldo", "Saldo atualizado.", "Horas", "Segundos", "Visualização", "Aprimorado V1",
            "Aprimorado V2", "Aprimorado V3", "direitos autorais", "Aumente o volume para ouvir melhor.", "Assinado", "Pró", "para",
            "Proteja seu saldo.\nAcesse sua conta de qualquer dispositivo.", "Algo correu mal.", "Salvar o resultado usando recursos de IA requer saldo adicional. Por favor, compre minutos para continuar.",
            "Para gravar sua voz, por favor, ative o acesso ao microfone nas configurações do seu dispositivo.", "Para visualizar seus arquivos de mídia, por favor ative o acesso a fotos, vídeos, música e áudio nas configurações do seu dispositivo.",
            "Para salvar seus arquivos de mídia, por favor ative o acesso ao armazenamento nas configurações do seu dispositivo.", "Para visualizar seus arquivos de mídia, por favor ative o acesso a fotos e vídeos nas configurações do seu dispositivo.",
            "Para salvar seus arquivos de mídia, por favor ative o acesso a música e áudio nas configurações do seu dispositivo.", "Permissão negada!", "Redutor de ruído", "Dividir Música e Voz",
            "Salvar o resultado usando recursos de IA requer saldo adicional. Por favor, compre minutos para continuar.", "Reduzido em ruído", "Novo", "Denoise na Nuvem", "Modelos de Nuvem",
            "As assinaturas semanais, mensais e anuais renovam automaticamente após qualquer período de teste e no final de cada período, a menos que sejam canceladas.", "Como cancelar?", "Vários formatos", "Sem anúncios", "Redução de ruído ilimitada", "DESBLOQUEAR AGORA",
            "\t1. No seu telefone ou tablet Android, abra a Google Play Store.\n" +
                    "\n" +
                    "\t2. Verifique se você está conectado à Conta do Google correta.\n" +
                    "\n" +
                    "\t3. Toque em Menu  Assinaturas.\n" +
                    "\n" +
                    "\t4. Selecione a assinatura que você deseja cancelar.\n" +
                    "\n" +
                    "\t5. Toque em Cancelar assinatura.\n" +
                    "\n" +
                    "\t6. Siga as instruções.",
            "Instruções para Cancelar a Assinatura","Modelo Offline","Acesso ilimitado apenas aos modelos offline", "Minutos válidos até o término da assinatura.","Saldo Offline"
            ,"Você está atualmente em","Inscreva-se agora", "Assinatura Mensal", "Assinatura Anual", "Assinatura Vitalícia", "Assinatura Semanal",
            "Editor de vídeo","Compressão"
    );

    /**
     * Spanish text is constructed last, after the English and Portuguese bundles. As in the other
     * two lists, position alone decides which slot an entry fills, and the adjacent literals
     * joined by + in the cancellation instructions become one argument. Entries such as the
     * permission steps and the file-size message embed \n, so their line layout is set here rather
     * than by whoever displays them. The reference is final, but that says nothing about whether a
     * StringBundle's contents can change after construction.
     */
    public static final StringBundle spanishStrings = new StringBundle(
            "Reproducir Audio de Demostración", "Importar Archivos", "Grabar Audio", "Inicio", "Archivos de Salida", "Editora",
            "Tema de la Aplicación", "Idioma de la Aplicación", "Habilitar Procesamiento en Segundo Plano",
            "Ubicación de Almacenamiento", "Reportar Problemas", "Calificanos", "Más de Nosotros", "Plan Gratuito", "Comprar Ahora",
            "Mensual", "Anual", "De por Vida", "Usuario Premium", "Plan", "Fecha de Expiración", "Ilimitado", "Saldo en la Nube",
            "segundos", "¿Necesitas más? Mejora para disfrutar", "Experiencia sin anuncios", "Reducción de Ruido Ilimitada",
            "Acerca de", "Versión", "Desarrollado por", "Atención al cliente", "Correo Electrónico", "Sitio Web", "Descarga nuestras aplicaciones desde",
            "Vídeo", "Audio", "Cancelar", "Guardar", "Convirtiendo", "¡Magia en Proceso!", "¡Estamos convirtiendo tu audio para una increíble calidad!",
            "Eliminando ruido", "¡Di Adiós al ruido!", "¡Déjanos eliminar el ruido de tu audio para obtener sonidos cristalinos!",
            "Uniendo", "¡Luces, Cámara, Fusionado!", "¡Aguarda mientras mezclamos tus videos en una historia sin interrupciones!",
            "Guardando", "¡Preservando Tus Momentos!", "¡Espera un momento! Estamos asegurando tu trabajo para que dure para siempre. ¡Tu creatividad está a salvo!",
            "Pantalla de Procesamiento", "Contáctanos", "Despedir", "Reportar Problema", "Importar de Nuevo",
            "Proceso Cancelado", "¡Ups! Proceso Cancelado", "¡No te preocupes! Ya sea por un error o un cambio de planes, inténtalo de nuevo o contáctanos para obtener ayuda.",
            "Proceso Fallido", "¡Ups! Proceso Fallido", "Algo no salió bien. ¡Estamos en ello! Intenta de nuevo o contáctanos para obtener ayuda.",
            "Siguiente", "Reducción Avanzada de Ruido", "Eleva tu audio con nuestra tecnología avanzada\nde reducción de ruido. Disfruta cada detalle con\nclaridad y precisión incomparables.", "Soporta Audio y Video",
            "Elimina el ruido de fondo y mejora la\ncalidad de tus archivos de audio y video para\nun acabado profesional y sin interrupciones.", "Grabar Audio y Refinar",
            "Graba audio de alta calidad sin esfuerzo\ndentro de la aplicación y elimina el ruido no\ndeseado al instante para obtener resultados\nperfectos cada vez.", "Omitir", "Empezar", "Extrayendo audio",
            "Convirtiendo vídeo", "Inicializando...", "Antes", "Después", "Nivel de Reducción",
            "Guardar Audio", "Nombre del Archivo", "Formato de Audio", "Bajo", "Alta", "Medio", "Próximamente \uD83C\uDF89",
            "Volumen", "Audio guardado", "Vídeo guardado", "¡Éxito", "Su archivo ha sido guardado.", "Inténtelo de nuevo o informe el problema.", "Compartir", "Intentar otra vez", "¿Cómo calificaría su experiencia?",
            "Ligero", "Oscuro", "Guardar solo audio", "Guardar como video",
            "El audio sigue siendo ruidoso", "Algunas partes se cortaron", "El volumen es bajo",
            "Sin Internet", "Asegúrate de que el Wi-Fi o los datos móviles estén encendidos, luego vuelve a intentarlo", "Aceptar",
            "¿Necesitas ayuda? Contáctanos en", "Saldo insuficiente", "No tienes suficiente saldo. Por favor agregue más saldo para guardar el archivo.", "Longitud del medio",
            "Saldo actual", "Ver todos los paquetes", "Comprar ahora", "Comprar", "Política de privacidad", "Términos y condiciones", "Acceda a todos los modelos de IA en la nube",
            "Minutos", "Minuto", "Rever", "Atractiva", "No se puede cargar la información. Asegúrate de que el Wi-Fi o los datos móviles estén encendidos, luego vuelve a intentarlo.",
            "Inicia sesión para continuar", "Por favor, inicia sesión para reducir el ruido de fondo y mejorar tu experiencia de audio", "Continúa con Google", "Continúa con Apple",
            "Al registrarte, aceptas los", "Términos de Servicio", "Cerrar sesión", "Iniciar sesión o Registrarse", "Agregar saldo",
            "Biblioteca de terceros", "Este software utiliza código de FFmpeg licenciado bajo la LGPLv2.1 y su código fuente puede ser descargado aquí.\n\nLas instrucciones sobre cómo compilar y construir la biblioteca están en el archivo readme dentro del código fuente.\n\nEste software utiliza bibliotecas del proyecto FFmpeg bajo la LGPLv2.1 en su programa.",
            "Reducir el ruido", "Procesando", "Tu compra ha sido exitosa.", "Algo no salió bien. ¡Estamos en ello! Reinicia la aplicación o contacta para obtener asistencia.",
            "¡No te preocupes! Ya sea por un error o un cambio de planes, inténtalo de nuevo o contacta para obtener asistencia.", "Procesando Producto", "Compra Completa",
            "Compra Cancelada", "Compra Fallida", "y", "Eliminar Cuenta", "Borrar",
            "¿Estás seguro de que quieres eliminar tu cuenta? Esta acción es irreversible y resultará en la pérdida de todos sus datos, incluido su perfil, historial de eliminación de ruido y saldo de compras.",
            "Sus datos no se pueden restaurar una vez eliminados.", "Perderá el acceso a cualquier artículo o suscripción comprado.",
            "Estamos convirtiendo tu video para una asombrosa optimización!", "¡Extracción de audio en progreso!", "Estamos aislando los momentos clave de tu video para prepararlo para una experiencia de edición fluida!",
            "Límite de demostración excedido", "Se superó su límite de demostración diario. Por favor agregue más saldo para continuar.", "Consultar precios", "Calificación",
            "Opciones de retroalimentación", "Comentario", "exitoso", "cancelada", "Procesando inicio", "1. Esta aplicación no funciona con música.\n2. Esta aplicación no elimina todos los tipos de ruidos.",
           "No se puede reproducir este video, pero la reducción de ruido fue exitosa.", "Por favor, espere,\nactualizando su saldo.", "Permitir", "No Permitir", "No Mostrar de Nuevo",
            "Habilitar proceso continuo", "1.Para mantener la aplicación en funcionamiento si está minimizada.\n2.Para mostrar el progreso del proceso como una notificación.\n3.El usuario debe permitir el permiso de Notificación en Android 13.",
            "1. Abra Configuración.\n2. Toque Permisos.\n3. Active Notificaciones.", "Permiso Requerido", "Abrir Configuración",
            "Por favor espere,\nProceso Activo.", "Por favor, no bloquee la pantalla\ni cambie a otras aplicaciones.", "Su archivo no se pudo procesar porque excede el límite de audio de 200 MB.\nCargue un archivo más pequeño",
            "¡No podemos procesar este archivo por ahora!", "Archivo guardado en", "No se puede reproducir el vídeo. Puede descargar el archivo como vídeo y audio.", "No se puede reproducir el video, pero el audio sin ruido se puede reproducir. Puede descargar el archivo como vídeo y audio.",
            "El archivo de entrada no contiene ninguna transmisión de audio.", "No hay suficiente espacio de almacenamiento. Libera espacio y vuelve a intentarlo.",
            "¿Disfruté?", "¡Haznoslo saber!", "Ajustar el volumen", "La solicitud está siendo procesada", "Cerca", "Audio en progreso",
            "Estamos procesando tu audio para que brille.", "Gratis", "Información de saldo", "Saldo actualizado.", "Horas", "Segundos", "Avance", "Mejorado V1",
            "Mejorado V2", "Mejorado V3", "Derechos de autor", "Sube el volumen para escuchar mejor.", "Suscrito a", "Pro", "para",
            "Protege tu saldo.\nAccede a tu cuenta desde cualquier dispositivo.", "Algo salió mal.", "Guardar el resultado usando funciones de IA requiere saldo adicional. Por favor, compra minutos para continuar.",
            "Para grabar tu voz, por favor habilita el acceso al micrófono en la configuración de tu dispositivo.", "Para ver tus medios, por favor habilita el acceso a fotos, videos, música y audio en la configuración de tu dispositivo.",
            "Para guardar tus medios, por favor habilita el acceso al almacenamiento en la configuración de tu dispositivo.", "Para ver tus medios, por favor habilita el acceso a fotos y videos en la configuración de tu dispositivo.",
            "Para guardar tus medios, por favor habilita el acceso a música y audio en la configuración de tu dispositivo.", "¡Permiso denegado!", "Reductor de ruido", "Música y voz divididas",
            "Guardar el resultado usando funciones de IA requiere saldo adicional. Por favor, compra minutos para continuar.", "Reduzido em ruído", "Nuevo", "Denoise en la Nube", "Modelos de nubes",
            "Las suscripciones semanales, mensuales y anuales se renuevan automáticamente después de cualquier prueba y al final de cada período, a menos que se cancelen.", "¿Cómo cancelar?", "Múltiples formatos", "Sin anuncios", "Reducción de ruido ilimitada",
            "DESBLOQUEAR AHORA",
            "\t1. En tu teléfono o tablet Android, abre Google Play Store.\n" +
                    "\n" +
                    "\t2. Verifica que hayas iniciado sesión con la cuenta de Google correcta.\n" +
                    "\n" +
                    "\t3. Toca Menú  Suscripciones.\n" +
                    "\n" +
                    "\t4. Selecciona la suscripción que deseas cancelar.\n" +
                    "\n" +
                    "\t5. Toca Cancelar suscripción.\n" +
                    "\n" +
                    "\t6. Sigue las instrucciones.",
            "Instrucciones para Cancelar la Suscripción", "Modelo Sin Conexión", "Acceso ilimitado solo a los modelos offline", "Minutos válidos hasta que expire la suscripción.", "Saldo sin conexión",
            "Actualmente estás en", "Suscríbete ahora", "Suscripción Mensual", "Suscripción Anual", "Suscripción de por Vida", "Suscripción Semanal", "Editor de video",
            "Compresión"
    );
}
